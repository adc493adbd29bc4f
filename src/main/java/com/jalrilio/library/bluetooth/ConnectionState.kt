/*
 * Three connection states, with ordinals 0 for CONNECTING, 1 for CONNECTED and 2 for DISCONNECT.
 */
package com.jalrilio.library.bluetooth

enum class ConnectionState{
       CONNECTING,
       CONNECTED,
       DISCONNECT
}
