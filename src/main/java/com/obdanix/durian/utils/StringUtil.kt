package com.obdanix.durian.utils

import java.math.BigDecimal

object StringUtil {
    /** Money text without trailing zeros: "30.00" -> "30", "25.50" -> "25.5"; other text as given. */
    fun ifMoney(money: String?): String = try {
        BigDecimal(money!!.trim()).stripTrailingZeros().toPlainString()
    } catch (e: Exception) {
        money ?: ""
    }
}
