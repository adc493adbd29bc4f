/*
 * Declares an empty view interface that places no requirements on implementers.
 */
package com.jalrilio.moza.ui

interface INewTimeLapsePlusView{
}
