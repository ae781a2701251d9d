package com.dormefen.videoclip;

import android.app.Application;

import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.entity.UploadEntity;
import com.dormefen.videoclip.entity.UserInfo;

import java.util.List;

/**
 * Holds app-wide upload and user state in plain fields with no synchronization.
 */
public class VideoclipApplication extends Application
{
    private static VideoclipApplication instance;
    private String videoPath;
    private int index = 0;
    private UploadEntity uploadEntity;
    private UserInfo userInfo;
    private List<TabTypeEntity> tabTypes;
    private String coverPath;

    public static VideoclipApplication getInstance()
    {
        return instance;
    }

    public String getVideoPath()
    {
        return this.videoPath;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setUploadEntity(UploadEntity uploadEntity)
    {
        this.uploadEntity = uploadEntity;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    public void setTabTypes(List<TabTypeEntity> tabTypes)
    {
        this.tabTypes = tabTypes;
    }

    public String getCoverPath()
    {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath)
    {
        this.coverPath = coverPath;
    }

    public UploadEntity getUploadEntity()
    {
        return this.uploadEntity;
    }

    public List<TabTypeEntity> getTabTypes()
    {
        return this.tabTypes;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        AppInitializer.init();
        // instance is assigned only after AppInitializer.init() returns. getInstance() returns
        // null during that call and before onCreate.
        instance = this;
    }
}
