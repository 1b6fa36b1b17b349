package com.ralvitor.sandiegoairport.network.models

/** The body of POST user/user-app: whose apps, and which page of them. */
data class AllAppsModel(
    var user_id: String = "",
    var page: Int = 1,
    var limit: Int = 20
)
