/*
 * Builds each address when it is called, so a change to Api.BASE applies to the very next request.
 */
package com.obdanix.durian.net.api

import com.obdanix.durian.config.Api

/**
 * The backend's user, member and pay addresses, on Api.BASE.
 */
object ApiUrls {
    /**
     * These are functions, not stored values, so each call joins the base again; BASE always ends
     * with a slash, so a base of x/ yields x/api/user/login.
     */
    fun loginUrl() = Api.BASE + "api/user/login"
    fun userDetailUrl() = Api.BASE + "api/user/detail"
    fun userEditUrl() = Api.BASE + "api/user/edit"
    fun logoutUrl() = Api.BASE + "api/user/logout"
    fun touristUrl() = Api.BASE + "api/user/tourist"
    fun memberListUrl() = Api.BASE + "api/member/list"
    fun exchangeUrl() = Api.BASE + "api/member/exchange"
    /** VIP page settings. */
    fun payInfoUrl() = Api.BASE + "api/pay/info"
    fun payDataUrl() = Api.BASE + "api/pay/data"
    fun payConfigUrl() = Api.BASE + "api/pay/config"
    fun requestOrderUrl() = Api.BASE + "api/pay/requestOrder"
    fun payOrderUrl() = Api.BASE + "api/pay/order"
}
