/*
 * Plain holder for one agreement's summary: agreement number, customer name, NIC, due amount and
 * paid amount, each set and read through its own getter and setter.
 */
package sales.smtk.com.salesapp;

public class SummaryObject {




     /**
      * Amounts are stored as strings, exactly as given; no parsing, rounding or checks happen
      * here, so any arithmetic is up to the caller.
      */
     private String AgreementNo;
     private String CustomerName;
     private String nic;
     private String DueAmount;
     private String paidAmount;

    public String getAgreementNo() {
        return AgreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        AgreementNo = agreementNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getDueAmount() {
        return DueAmount;
    }

    public void setDueAmount(String dueAmount) {
        DueAmount = dueAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
}
