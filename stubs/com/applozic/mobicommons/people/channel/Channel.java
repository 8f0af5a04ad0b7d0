// Stand-in for Applozic's chat group (not served).
package com.applozic.mobicommons.people.channel;

public class Channel {

    private Integer key;
    private String clientGroupId;
    private String name;

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
