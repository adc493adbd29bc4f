/*
 * Declares an empty interface, so implementers must supply no members at all.
 */
package com.jalrilio.moza.ui

interface INewTimeLapsePlusModel{

}
