package com.pridatra

/**
 * The online topup's preferences (LoadWalletFragment makes one); it keeps none yet, so it has no
 * members.
 */
class AppPreference
