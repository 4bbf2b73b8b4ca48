/*
 * Converts monthly service records between the data entity, the greendao bean imported as
 * BookcaseMonthlyService and the API JSON bean. Each conversion is a suspend function that copies
 * fields one to one inside withContext(Dispatchers.Default), so callers suspend while the copy
 * runs off their own dispatcher. poToVo and voToPo implement PoVoTransfer, while jsonToPo only
 * builds entities from JSON. The object holds no state, so calls may come in any order.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.MonthlyService
import com.ixvinix.mybook.api.bean.JsonMonthlyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixvinix.myBook.greendao.bean.MonthlyService as BookcaseMonthlyService

object MonthlyServiceTransfer : PoVoTransfer<MonthlyService, BookcaseMonthlyService> {

    override suspend fun poToVo(po: MonthlyService) = withContext(Dispatchers.Default) {
        // The bean's constructor takes the code and the name, so a null serviceName becomes an
        // empty string, and a null subscribed becomes "0" below; the other fields are copied as
        // they are.
        BookcaseMonthlyService(po.serviceCode, po.serviceName ?: "").apply {
            subscribed = po.subscribed ?: "0"
            exp_expired = po.expExpired
            iap_exp = po.iapExp
            desc = po.desc
            cat_display = po.catDisplay
            is_adult = po.isAdult
            is_activity = po.isActivity
            video_display = po.videoDisplay
            default_cover = po.defaultCover
            is_video_icon = po.isVideoIcon
            price = po.price
            end_date = po.endDate
            is_get_free = po.isGetFree
            nickname = po.nickname
            pic_url_big = po.picUrlBig
            pic_url_small = po.picUrlSmall
            display_order = po.displayOrder
            isProvideText = po.isProvideText
            iapDesc = po.iapDesc
            iapExpDays = po.iapExpDays
            iapProductId = po.iapProductId
            iapPrice = po.iapPrice
        }
    }

    /**
     * No defaults are applied on the way back, so a round trip from an entity whose serviceName
     * and subscribed are null returns "" and "0" rather than null.
     */
    override suspend fun voToPo(vo: BookcaseMonthlyService) = withContext(Dispatchers.Default) {
        MonthlyService(
            serviceCode = vo.service_code,
            serviceName = vo.service_name,
            subscribed = vo.subscribed,
            expExpired = vo.exp_expired,
            iapExp = vo.iap_exp,
            desc = vo.desc,
            catDisplay = vo.cat_display,
            isAdult = vo.is_adult,
            isActivity = vo.is_activity,
            videoDisplay = vo.video_display,
            defaultCover = vo.default_cover,
            isVideoIcon = vo.is_video_icon,
            price = vo.price,
            endDate = vo.end_date,
            isGetFree = vo.is_get_free,
            nickname = vo.nickname,
            picUrlBig = vo.pic_url_big,
            picUrlSmall = vo.pic_url_small,
            displayOrder = vo.display_order,
            isProvideText = vo.isProvideText,
            iapDesc = vo.iapDesc,
            iapExpDays = vo.iapExpDays,
            iapProductId = vo.iapProductId,
            iapPrice = vo.iapPrice
        )
    }

    /**
     * The JSON names differ from the entity names (isExpExpired to expExpired, isActive to
     * isActivity, nickName to nickname), and defaultCover and displayOrder are left null because
     * they are not read from the JSON.
     */
    suspend fun jsonToPo(json: JsonMonthlyService) = withContext(Dispatchers.Default) {
        MonthlyService(
            serviceCode = json.serviceCode,
            serviceName = json.serviceName,
            subscribed = json.subscribed,
            expExpired = json.isExpExpired,
            iapExp = json.isIapExp,
            desc = json.desc,
            catDisplay = json.catDisplay,
            isAdult = json.isAdult,
            isActivity = json.isActive,
            videoDisplay = json.isVideoDisplay,
            defaultCover = null,
            isVideoIcon = json.isVideoIcon,
            price = json.price,
            endDate = json.endDate,
            isGetFree = json.isGetFree,
            nickname = json.nickName,
            picUrlBig = json.picUrlBig,
            picUrlSmall = json.picUrlSmall,
            displayOrder = null,
            isProvideText = json.isProvideText,
            iapDesc = json.iapDesc,
            iapExpDays = json.iapExpDays,
            iapProductId = json.iapProductId,
            iapPrice = json.iapPrice
        )
    }
}
