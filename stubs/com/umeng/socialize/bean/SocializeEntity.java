// Stand-in for the umeng social SDK (com.umeng.socialize.bean.SocializeEntity): the shared item, by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
