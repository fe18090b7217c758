// Stand-in for the umeng push SDK's obfuscated holder class com.umeng.message.proguard.I: only its exception e.
package com.umeng.message.proguard;

public class I {

    /** Thrown by PushAgent.addAlias/removeAlias when an alias or its type is missing. */
    public static class e extends Exception {
        public e(String message) {
            super(message);
        }
    }
}
