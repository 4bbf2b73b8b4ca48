package com.ixvinix.myBook.core.feature

/**
 * 主要範圍
 * ● 設定基本的功能開關狀態
 * */
object Features {
    /**
     * 設定沈浸模式狀態
     * @return 關閉 false ，反之則 true
     * */
    val edgeToEdge: Feature = object : Feature() {
        // Always false, so every check of this flag sees edge-to-edge as off.
        override val isEnabled: Boolean
            get() = false
    }

    /**
     * 設定BookCoverView動畫狀態
     * @return 關閉 false ，反之則 true
     * */
    val bookCoverViewAnimation: Feature = object : Feature() {
        override val isEnabled: Boolean
            get() = false
    }
}
