package com.jalrilio.library.arch

/**
 * Platform-free model contract; AndroidMVPModel adds the Context.
 */
interface MVPModel
