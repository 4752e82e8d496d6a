/*
 * Holds the two payment-type strings, CASH and CHEQUE, as constants.
 */
package sales.smtk.com.salesapp;

 class ReceiptType {
     public static final String CASH_TYPE="CASH";
     public static final String CHEQUE_TYPE="CHEQUE";
}
