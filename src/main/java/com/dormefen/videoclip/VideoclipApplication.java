/*
 * Process-wide singleton that holds mutable state shared between screens: the recorded video path,
 * the upload entity, user info, tab types, a topic id and a pressed flag. The static instance is
 * set in onCreate, so getInstance returns null until the application object has been created.
 * Every field is a plain setter and getter pair with no checks, so callers such as the main screen
 * must handle a null upload entity or video path.
 */
package com.dormefen.videoclip;

import android.app.Application;

import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.entity.UploadEntity;
import com.dormefen.videoclip.entity.UserInfo;

import java.util.List;

public class VideoclipApplication extends Application
{
    private static VideoclipApplication instance;
    private String videoPath;
    private int login = 0;
    private UploadEntity uploadEntity;
    private UserInfo userInfo;
    private List<TabTypeEntity> tabTypes;
    private String topicId;
    private boolean pressed;

    public static VideoclipApplication getInstance()
    {
        return instance;
    }

    public String getVideoPath()
    {
        return this.videoPath;
    }

    public void setLogin(int login)
    {
        this.login = login;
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

    public String getTopicId()
    {
        return this.topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public boolean isPressed()
    {
        return this.pressed;
    }

    public void setPressed(boolean pressed)
    {
        this.pressed = pressed;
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
        // Assigned before AppInitializer.init, so code that runs during initialization can already
        // call getInstance.
        instance = this;
        AppInitializer.init();
    }
}
