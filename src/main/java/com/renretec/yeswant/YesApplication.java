/*
 * Runs once per process before any activity and sets up shared services in a fixed order. The
 * static instance and ApplicationManager come first, because later steps and other classes reach
 * the application through them. Networking, the YesQueue, sharing and the unread-message
 * subscriber follow, then both image libraries, analytics and push.
 */
package com.renretec.yeswant;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.network.HttpManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * The manifest's application: sets up the registry, the network queue, both image loaders,
 * analytics and push before the first screen.
 */
public class YesApplication extends Application {

    private static YesApplication instance;

    public static YesApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance works for code that runs during the rest of this
        // setup.
        instance = this;
        ApplicationManager manager = ApplicationManager.getInstance();
        manager.init(this);
        HttpManager.getInstance().init(this);
        YesQueue.getInstance().start();
        ShareHelper.getInstance().init(this);
        EventBus.getDefault().register(UnReadMsgManager.getInstance());

        Fresco.initialize(this);
        // LIFO loads the most recently requested image first, and MD5 file names give each cached
        // URL a fixed, path-safe disk name.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());

        // Analytics debug logging follows BuildConfig.DEBUG through getDevelopVersion.
        MobclickAgent.setDebugMode(manager.getDevelopVersion());
        // BaseActivity reports pages itself with onPageStart/onPageEnd
        MobclickAgent.openActivityDurationTrack(false);

        JPushInterface.init(this);
        // Must come after manager.init, because push registration passes the application held
        // there; a saved account binds the registration to its aid.
        manager.initXinGe();
    }
}
