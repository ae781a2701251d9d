package com.dormefen.videoclip.entity;

import java.util.List;

/**
 * The start-up config: login 0 means the stored session is no longer valid, version is the
 * newest app version, vtype the video categories and vmaker the video SDK's key and value.
 */
public class TabEntity {

    private int login;
    private Version version;
    private List<TabTypeEntity> vtype;
    private Vmaker vmaker;

    public int getLogin() {
        return login;
    }

    public Version getVersion() {
        return version;
    }

    public List<TabTypeEntity> getVtype() {
        return vtype;
    }

    public Vmaker getVmaker() {
        return vmaker;
    }

    /**
     * code is the newest version code as a number string; download is the package URL.
     */
    public static class Version {

        private String code;
        private String download;
        private String description;

        public String getCode() {
            return code;
        }

        public String getDownload() {
            return download;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Vmaker {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
