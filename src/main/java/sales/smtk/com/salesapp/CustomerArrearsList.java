/*
 * Holds one row of the collections (arrears) list as plain strings, set through setters and read
 * back by the list adapter and the tests.
 */
package sales.smtk.com.salesapp;

public class CustomerArrearsList {

    /**
     * The agreement number; ListViewAdapter.filter matches on it regardless of case, so "ab" finds
     * XAB12 in CollectionsTest.
     */
    private String agrNo;
    private String customerName;
    private String allItem;
    private String address;
    private String customerId;
    private String nic;
    private String tp;
    /**
     * Stored as "latitude,longitude" text, for example "7.2906,80.6337"; ReceiptHome reads "0,0"
     * as no saved location.
     */
    private String location;

    public String getAgrNo() {
        return agrNo;
    }

    public void setAgrNo(String agrNo) {
        this.agrNo = agrNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAllItem() {
        return allItem;
    }

    public void setAllItem(String allItem) {
        this.allItem = allItem;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
