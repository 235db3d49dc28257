/*
 * A plain bean that Gson fills from the JSON kept in a profile for the voice signature, its length
 * in seconds, the self-introduction text and its photos; AppUtil.getUpdateInfoBean parses into it.
 * Keys missing from the JSON leave the strings and the album null and the duration 0.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * 资料中以Json保存的语音签名/自我介绍
 */
public class UpdateInfoJson {

    //语音签名地址
    private String voiceSignature;

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    //语音时长(秒)
    private int voiceSignatureDuration;

    public int getVoiceSignatureDuration() {
        return voiceSignatureDuration;
    }

    public void setVoiceSignatureDuration(int voiceSignatureDuration) {
        this.voiceSignatureDuration = voiceSignatureDuration;
    }

    //自我介绍
    private String selfIntroduction;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    //自我介绍图片
    private ArrayList<String> photoAlbum;

    /**
     * Returns the stored list itself, so a caller that changes it also changes this bean.
     */
    public ArrayList<String> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }
}
