/*
 * Holds the streaming SDK setup and the MediaApi objects for each session type, shared through the
 * single instance from getInstance. initMediaSDKSetting runs SDK init, user info, media config and
 * FEC in that order. Each setter passes its value to FenriRiaAPI only when it differs from the
 * last one passed, so repeated calls cost nothing. initMediaApi creates at most one MediaApi for
 * session type 1 and one for all other types. getMediaApi hands those same objects to views such
 * as the MediaView built in createMediaView.
 */
package com.talmero.dygamemedia.lib.api

import android.content.Context
import android.view.View
import com.talmero.dygamemedia.lib.media.MediaView
import com.dy.fenriria.api.FenriRiaAPI
import com.dy.fenriria.api.FenriRiaEvent
import com.tcloud.core.app.BaseApp
import mediaapi.MediaApi
import wrapper.DYMediaApiWrapper
import logging.Logger
import config.DebugSettings
import report.GameReport
import service.MediaServiceBase
import yunpb.nano.NodeExt.NodeInfo

class GameMediaSvr : MediaServiceBase() {
    companion object {
        private const val TAG = "GameMediaSvr"
        private val INSTANCE = GameMediaSvr()

        /**
         * 获取GameMediaSvr实例
         */
        fun getInstance(): GameMediaSvr {
            return INSTANCE
        }
    }

    private var mIsInit = false
    private var mOpenFec = false
    private var mConfig = ""
    private var mUid = 0L
    private var mOwnerMediaApi: MediaApi? = null
    private var mLiveMediaApi: MediaApi? = null
    private var mGameReport: GameReport? = null
    val gameReport: GameReport?
        get() = mGameReport

    fun initSdk() {
        if (mIsInit) {
            //已经初始化过了
            Logger.d(TAG, "sdk is init, return")
            return
        }

        Logger.d(TAG, "initSdk")

        // Guarded by mIsInit, so FenriRiaAPI is initialised once for this object, using the
        // application context rather than an Activity.
        FenriRiaAPI.instance().initSdk(BaseApp.getContext())

        if (DebugSettings.isDebugMode()) {
            FenriRiaAPI.instance().setTestMode(4)
        }

        mIsInit = true
    }

    fun setOpenFec(openFec: Boolean) {
        if (mOpenFec != openFec) {
            Logger.d(TAG, "openFec: $openFec")
            FenriRiaAPI.instance().openFec(openFec)
            mOpenFec = openFec
        }
    }

    fun setMediaConfig(config: String) {
        if (mConfig != config) {
            Logger.d(TAG, "config: $config")
            FenriRiaAPI.instance().setMediaConfig(config)
            mConfig = config
        }
    }

    fun setUserInfo(uid: Long, token: String) {
        // Non-positive uids and repeats of the current uid are ignored. The token is only passed
        // along with a new uid, so a changed token for the same uid is not forwarded.
        if (mUid != uid && uid > 0) {
            Logger.d(TAG, "setUserInfo uid: $uid")
            FenriRiaAPI.instance().userId = uid
            FenriRiaAPI.instance().key = token
            mUid = uid
        }
    }

    fun initMediaSDKSetting(uid:Long,userToken:String,config:String,openFec:Boolean){
        initSdk()
        setUserInfo(uid,userToken)
        setMediaConfig(config)
        setOpenFec(openFec)
    }

    /**
     * 生成并初始化MediaApi
     */
    fun initMediaApi(sessionType: Int, callback: FenriRiaEvent): MediaApi {
        // Type 1 uses the owner slot and any other value uses the live slot. The first call for a
        // slot wraps the given callback. Later calls return the existing object, and their
        // callback is not used.
        if (sessionType == 1) {
            if (mOwnerMediaApi == null) {
                mOwnerMediaApi = DYMediaApiWrapper(sessionType, callback)
                return mOwnerMediaApi!!
            }
        } else if (mLiveMediaApi == null) {
            mLiveMediaApi = DYMediaApiWrapper(sessionType, callback)
            return mLiveMediaApi!!
        }
        return getMediaApi(sessionType)!!
    }

    override fun createMediaView(context: Context, sessionType: Int, node:NodeInfo, nodeToken: String, renderType: Int): View {
        return MediaView(context, sessionType, node, nodeToken, renderType)
    }

    /**
     * 获取MediaApi
     */
    fun getMediaApi(sessionType: Int): MediaApi? {
        return if (sessionType == 1) mOwnerMediaApi else mLiveMediaApi
    }

    /**
     * 设置游戏流媒体的上报事件
     */
    override fun setGameMediaReport(report: GameReport) {
        mGameReport = report
    }
}
