/*
 * Holds a process-wide, in-memory list of push payloads shared with MainActivity: entries are
 * appended in arrival order, returned as the live list, and cleared together.
 */
package com.dorvivan.lms

class PushMsgCacheManager private constructor() {
    companion object {
        val instance: PushMsgCacheManager = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = PushMsgCacheManager()
    }

    private val cacheMsgList: MutableList<String> = ArrayList()

    val cacheMsg: MutableList<String>
        get() = this.cacheMsgList

    fun clearCacheMsg() {
        this.cacheMsgList.clear()
    }

    fun putCacheMsg(msg: String) {
        this.cacheMsgList.add(msg)
    }
}
