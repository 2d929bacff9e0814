// Stand-in for the Kuaishou ad attribution SDK (agent), written from this project's calls; not the vendor's code.
package thirdparty.kuaishou.ad.agent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given: the config, and each event in {@link #events} as "name" or
 * "name:value", in call order. Nothing is sent anywhere.
 */
public class KuaishouAgent {
    public static volatile KuaishouConfig config;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(KuaishouConfig config) {
        KuaishouAgent.config = config;
    }

    public static void onAppCreate() {
        events.add("appCreate");
    }

    public static void onAppResume() {
        events.add("appResume");
    }

    public static void onCreateRole(String roleName) {
        events.add("createRole:" + roleName);
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onLevelUp(int level) {
        events.add("levelUp:" + level);
    }

    public static void onPay(double amount) {
        events.add("pay:" + amount);
    }
}
