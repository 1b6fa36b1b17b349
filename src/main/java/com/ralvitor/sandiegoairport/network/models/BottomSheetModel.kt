/*
 * Plain mutable holder of four optional texts, all null until a caller sets them.
 */
package com.ralvitor.sandiegoairport.network.models

/**
 * Texts of a confirmation bottom sheet; a null text lets the sheet use its own default string.
 */
class BottomSheetModel {
    var dialogTitle: String? = null
    var dialogDescription: String? = null
    var negativeButtonText: String? = null
    var positiveButtonText: String? = null
}
