package com.jalrilio.moza.ui

/**
 * There is no body because IPreferencesModel declares no members to implement.
 */
class PreferencesModel : IPreferencesModel
