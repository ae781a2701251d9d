/*
 * Gathers what one upload needs: the clip's start and end times, the video and picture paths, a
 * description, a type id and coordinates. The constructor sets all of these, while token and vid
 * start null and are set afterwards. Unlike the other entities, it is not Serializable.
 */
package com.dormefen.videoclip.entity;

public class UploadEntity {
    /**
     * Start and end are longs with no unit fixed here, and nothing checks that end is not before
     * start.
     */
    private long mStartTime;
    private long mEndTime;
    private String descrip;//描述
    private String mTypeId;//类型id
    private String videoUrl;//视频的路径
    private String picUrl;//图片的路径
    /**
     * Longitude and latitude are strings, so no range or number format is enforced on them.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String token;
    private String vid;


    /**
     * The parameter order differs from the field order, with both paths coming before the
     * description and type id, so callers passing several strings by position must follow this
     * order.
     */
    public UploadEntity(long mStartTime , long mEndTime , String videoUrl , String picUrl,
                        String descrip , String mTypeId , String longitude , String latitude){
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.videoUrl = videoUrl;
        this.picUrl = picUrl;
        this.descrip = descrip;
        this.mTypeId = mTypeId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getToken() {
        return token;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public String getmTypeId() {
        return mTypeId;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setmTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }
}
