/*
 * Builds the text of printed payment receipts, one for cash and one for cheque payments, each 40
 * characters wide. Each method first assembles labels and values into multi-line strings. It then
 * places them as Block objects on a 40-column Board, starting with the company header and
 * attaching each later block below or to the right of one already placed. Finally it runs
 * invalidate, build and getPreview on the board and returns the resulting string. The only shared
 * state is the DecimalFormat field, which is used only by the cheque receipt.
 */
package sales.smtk.com.salesapp;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptTemplate {

    /**
     * The pattern adds grouping commas and always two decimals, but "#" allows no leading integer
     * digit: 1234.5 becomes "1,234.50" and 0.5 becomes ".50". DecimalFormat is not thread-safe, so
     * a single instance should not format from several threads at once.
     */
    DecimalFormat df = new DecimalFormat("#,###.00");

    /**
     * Values are placed exactly as given, with no parsing. paidAmount therefore appears as typed,
     * unlike in chequeReceipt. The order of the parameters matters because several are plain
     * strings with similar meanings.
     */
    public String cashReceipt(String referance,String date,String agreementNo,
                              String customer,String address,String dueAmount,
                              String paidAmount,String amountInWord,String balance,
                              String itemName, String oustanding,String op) {

        String company = "EXAMPLE TRADERS (PVT) LTD\nSampletown\nLand:0000000 Mob: 0000-000000 \n"+
                "CUSTOMER INVOICE\n" +
                "---------------------------------------- \n";

        String head = "  REFERANCE NO :\n" +
                "  DATE         :\n" +
                "  AGREEMENT NO :\n";

        // The three values must stay in the same order as the three labels in head, because the
        // two blocks sit side by side line for line. For example, referance "102" prints as
        // "ALM_102" beside "REFERANCE NO".
        String headVal = "ALM_"+referance+"\n"+
                "" + date + "\n" +
                "" + agreementNo + "\n";

        // This block holds labels and values together, each on its own line, so the customer and
        // address lines span the full 40 columns instead of a label column.
        String head2val =
                 "  CUSTOMER     :\n"+
                 "  " + customer + "\n" +
                 "  ADDRESS      :"  +"\n"+
                 "  " + address+"\n";

        String headItem = "  ITEM NAME     :\n" +
                 "  "+itemName+"" + "\n";

        String summary = "  Total Outstanding: \n"+ "PAID AMOUNT  :\n";

        // The outstanding value comes first and the paid amount second, matching the label order
        // in summary, which sits to its left.
        String summeryval2 = "" +
                " "+oustanding + "\n" +
                "" + paidAmount + "\n";

        // amountInWord must already be spelled out, since only " rupees only." and blank lines are
        // appended here.
        String summaryVal = " "+amountInWord+" rupees only." + "\n \n \n";

        String sign1 = "  Operator:-"+op+"" + "  \n";

        String advertise = "soulution by Northwind Tech \n \n \n";


        // Every row of side-by-side blocks adds up to this width: 17 + 23 for the reference rows
        // and 20 + 20 for the summary rows.
        Board b = new Board(40);
        b.setInitialBlock(new Block(b,40, 6, company)
                .allowGrid(false)
                .setBlockAlign(2)
                .setDataAlign(8));

        Block headBlock1 = new Block(b, 17, 3, head)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(0).setBelowBlock(headBlock1);

        Block headValBlock1 = new Block(b, 23, 3, headVal)
                .allowGrid(false)
                .setDataAlign(6);
        headBlock1.setRightBlock(headValBlock1);


        Block headBlock2 = new Block(b, 40, 5, head2val)
                .allowGrid(false)
                .setDataAlign(4);
        // The getBlock indices follow the order in which blocks were attached: 0 is the company
        // header, 1 is headBlock1, 2 is headValBlock1, 3 is headBlock2, 4 is headValBlock3 and 5
        // is summaryBlock. Adding a block earlier in this sequence changes which block each index
        // reaches.
        b.getBlock(1).setBelowBlock(headBlock2);

        Block headValBlock3 = new Block(b,40, 4, headItem)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(3).setBelowBlock(headValBlock3);


        Block summaryBlock = new Block(b, 20, 2, summary)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(4).setBelowBlock(summaryBlock);

        Block summaryValBlock1 = new Block(b, 20, 5, summeryval2)
                .allowGrid(false)
                .setDataAlign(6);
        summaryBlock.setRightBlock(summaryValBlock1);

        Block summaryBlock1 = new Block(b, 40, 2, summaryVal)
                .allowGrid(false)
                .setDataAlign(5);
        b.getBlock(5).setBelowBlock(summaryBlock1);

        Block sign1Block = new Block(b,40, 3,sign1)
                .setDataAlign(7)
                .allowGrid(false);
        summaryBlock1.setBelowBlock(sign1Block);
        sign1Block
                .setBelowBlock(new Block(b, 40, 4, sign1)
                        .setDataAlign(7)
                        .allowGrid(false));

        sign1Block
                .setBelowBlock(new Block(b, 40, 4, advertise)
                        .setDataAlign(8)
                        .allowGrid(false));

        // The three calls run in this order on the finished layout, and the preview string they
        // produce is the receipt text returned to the caller.
        return b.invalidate().build().getPreview();
    }


    /**
     * Uses the same layout as cashReceipt, with a cheque header title and two extra rows for
     * cheque date and number between the amount in words and the operator line.
     */
    public String chequeReceipt(String referance, String date, String agreementNo,
                                String customer, String address, String dueAmount,
                                String paidAmount, String amountInWord, String balance,
                                String itemName, String oustanding, String op,
                                String chqDate, String chqNo) {


        String company = "EXAMPLE TRADERS (PVT) LTD\nSampletown\nLand:0000000 Mob: 0000-000000 \n"+
                "CUSTOMER CHEQUE INVOICE\n" +
                "---------------------------------------- \n";

        String head = "  REFERANCE NO :\n" +
                "  DATE         :\n" +
                "  AGREEMENT NO :\n";

        String headVal = "ALM_"+referance+"\n"+
                "" + date + "\n" +
                "" + agreementNo + "\n";

        String head2val =
                "  CUSTOMER     :\n"+
                        "  " + customer + "\n" +
                        "  ADDRESS      :"  +"\n"+
                        "  " + address+"\n";

        String headItem = "  ITEM NAME     :\n" +
                "  "+itemName+"" + "\n";

        String summary = "  Total Outstanding: \n"+ "PAID AMOUNT  :\n";

        String summeryval2 = "" +
                " "+oustanding + "\n" +
                "" + df.format(Double.parseDouble(paidAmount)) + "\n";

        String summaryVal = " "+amountInWord+" rupees only." + "\n \n \n";

        String sign1 = "  Operator:-"+op+"" + "\n";

        // The labels take 12 columns and the values beside them take 28, adding up to the board's
        // 40.
        String chquedet = "  Chq-Date: \n  Chq-No: \n";
        String chquedetval = chqDate + " \n"+chqNo+" \n";

        String advertise = "soulution by Northwind Tech \n \n \n";


        Board b = new Board(40);
        b.setInitialBlock(new Block(b,40, 6, company)
                .allowGrid(false)
                .setBlockAlign(2)
                .setDataAlign(8));

        Block headBlock1 = new Block(b, 17, 3, head)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(0).setBelowBlock(headBlock1);

        Block headValBlock1 = new Block(b, 23, 3, headVal)
                .allowGrid(false)
                .setDataAlign(6);
        headBlock1.setRightBlock(headValBlock1);


        Block headBlock2 = new Block(b, 40, 5, head2val)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(1).setBelowBlock(headBlock2);

        Block headValBlock3 = new Block(b,40, 4, headItem)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(3).setBelowBlock(headValBlock3);


        Block summaryBlock = new Block(b, 20, 2, summary)
                .allowGrid(false)
                .setDataAlign(4);
        b.getBlock(4).setBelowBlock(summaryBlock);

        Block summaryValBlock1 = new Block(b, 20, 5, summeryval2)
                .allowGrid(false)
                .setDataAlign(6);
        summaryBlock.setRightBlock(summaryValBlock1);

        Block summaryBlock1 = new Block(b, 40, 2, summaryVal)
                .allowGrid(false)
                .setDataAlign(5);
        b.getBlock(5).setBelowBlock(summaryBlock1);

        Block summarychq = new Block(b, 12, 2, chquedet)
                .allowGrid(false)
                .setDataAlign(4);
        summaryBlock1.setBelowBlock(summarychq);

        Block summarychqval = new Block(b, 28, 2, chquedetval)
                .allowGrid(false)
                .setDataAlign(4);
        summarychq.setRightBlock(summarychqval);

        Block sign1Block = new Block(b,40, 3,sign1)
                .setDataAlign(7)
                .allowGrid(false);
        // The operator block hangs below the cheque label block, so it follows the cheque rows
        // rather than the amount-in-words line.
        summarychq.setBelowBlock(sign1Block);
        sign1Block
                .setBelowBlock(new Block(b, 40, 4, advertise)
                        .setDataAlign(8)
                        .allowGrid(false));

        return b.invalidate().build().getPreview();
    }


    /**
     * Returns a 14-digit local time string such as yyyyMMddHHmmss, which sorts in the same order
     * as chronological time. A new formatter is created on every call because SimpleDateFormat is
     * not thread-safe.
     */
    public static String getCurrentTimeStamp() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        return strDate;
    }
}
