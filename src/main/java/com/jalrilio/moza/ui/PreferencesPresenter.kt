package com.jalrilio.moza.ui

/**
 * There is no body because IPreferencesPresenter declares no members to implement.
 */
class PreferencesPresenter : IPreferencesPresenter
