/*
 * Gson type token used to parse the saved list of strings.
 */
package com.cyvelia.autobluetoothconnect.services

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<List<String?>?>()
