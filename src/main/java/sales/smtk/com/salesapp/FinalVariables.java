/*
 * Holds the server base address and the endpoint URLs the app posts to, each formed by appending a
 * path to HOST_NAME.
 */
package sales.smtk.com.salesapp;

public class FinalVariables {

    /**
     * Every URL below is a compile-time constant built from this value, so it is inlined into any
     * code that uses it. Changing the host therefore means rebuilding those classes too.
     */
    public final static String HOST_NAME = "http://salesapp-server.example";

    public final static String SYNC_DOWN_URL = HOST_NAME + "/index.php/main/loadx";
    public final static String SYNC_UP_URL = HOST_NAME + "/index.php/main/InsertJson";
    public final static String REGISTER_URL = HOST_NAME + "/index.php/main/reclog";

    public final static String MOBILE_CHECK = HOST_NAME + "/index.php/main/isAndroidActivate";
    public final static String MOBILE_ACTIVATE_URL = HOST_NAME + "/index.php/main/roid_ActivateMobile";
    public final static String GET_REFRESH_MOBILE_URL = HOST_NAME + "/index.php/main/roid_getRefresh";
    public final static String GET_STORES_URL = HOST_NAME + "/index.php/main/roid_getStores";
    public final static String GET_ROOTS_URL = HOST_NAME + "/index.php/main/roid_getRoot";
    public final static String GET_BRANCH_URL = HOST_NAME + "/index.php/main/roid_getBranch";
    public final static String GET_CLUSTER_URL = HOST_NAME + "/index.php/main/roid_getCluster";
    public final static String GET_NEW_VERSION_URL = HOST_NAME + "/index.php/main/roid_getNewVirsion";



}
