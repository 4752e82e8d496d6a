package sales.smtk.com.salesapp;

/**
 * A code and its description; spinners show the description.
 */
public class DataBean {

    private final String code;
    private final String description;

    public DataBean(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    /**
     * ArrayAdapter displays each item by toString, so only the description is shown; read the
     * selection back with getCode.
     */
    @Override
    public String toString() {
        return description;
    }
}
