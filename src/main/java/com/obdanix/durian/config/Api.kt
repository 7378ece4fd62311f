package com.obdanix.durian.config

/**
 * The backend's addresses. The base address is the system property "durian.api" (default: the stub
 * server on this machine); it is read on every use, so a test may set it before each request.
 */
object Api {
    val BASE: String
        get() = System.getProperty("durian.api", "http://localhost:8080/").let { if (it.endsWith("/")) it else "$it/" }

    val bannerUrl: String get() = BASE + "api/banner"
    val deskClipListUrl: String get() = BASE + "api/script/list"
    val scriptDeleteUrl: String get() = BASE + "api/script/delete"
    val folderDeleteUrl: String get() = BASE + "api/folder/delete"
    val batchMoveUrl: String get() = BASE + "api/script/batchMove"
    val batchDeleteUrl: String get() = BASE + "api/script/batchDelete"
    val scriptMoveInUrl: String get() = BASE + "api/script/moveIn"
    val folderEditUrl: String get() = BASE + "api/folder/edit"
    val folderAddUrl: String get() = BASE + "api/folder/add"
}
