/*
 * Subclassing TypeToken keeps Bank as a runtime Type, which Gson needs to deserialize the bank
 * extra.
 */
package com.lordafen.aepssdk.ui.scan

import com.lordafen.aepssdk.data.Bank

import com.google.gson.reflect.TypeToken

class BankTypeToken : TypeToken<Bank>()
