package com.ralvitor.sandiegoairport.network.models

/**
 * One language the app offers: its English name, its own title (as its speakers write it) and
 * its code such as "en-gb".
 */
data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String
)
