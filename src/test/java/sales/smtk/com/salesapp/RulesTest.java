/*
 * Checks two pure rules without Android: EnglishNumberToWords.convert spelling whole numbers in
 * words, and how a Board lays out its Blocks as plain text. Each layout test builds a Board, sets
 * an initial Block, chains further Blocks beside or below it, and compares the preview string
 * exactly, newlines included.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the receipts rest on: amounts in words and the printed layout. */
public class RulesTest {

    @Test
    public void amountsInWords() {
        // Words are joined by single spaces, with no "and" and no hyphens, so 105 gives "one
        // hundred five" and 99 gives "ninety nine"; zero has a word of its own.
        assertEquals("zero", EnglishNumberToWords.convert(0));
        assertEquals("seven", EnglishNumberToWords.convert(7));
        assertEquals("thirteen", EnglishNumberToWords.convert(13));
        assertEquals("forty", EnglishNumberToWords.convert(40));
        assertEquals("ninety nine", EnglishNumberToWords.convert(99));
        assertEquals("one hundred five", EnglishNumberToWords.convert(105));
        assertEquals("one thousand two hundred fifty", EnglishNumberToWords.convert(1250));
        assertEquals("twelve thousand", EnglishNumberToWords.convert(12000));
        // A zero group is skipped: in 1000001 the thousands group is zero, so nothing stands
        // between "million" and "one". The largest int exercises all four groups at once.
        assertEquals("one million one", EnglishNumberToWords.convert(1000001));
        assertEquals("two billion one hundred forty seven million four hundred eighty three thousand six hundred forty seven",
                EnglishNumberToWords.convert(Integer.MAX_VALUE));
    }

    private static String layout(Board b) {
        // invalidate is called before each build because the tests change the same board between
        // layouts.
        return b.invalidate().build().getPreview();
    }

    @Test
    public void dataAlignsInsideItsBlock() {
        Board b = new Board(9);
        b.setInitialBlock(new Block(b, 9, 3, "ab").allowGrid(false).setDataAlign(12));
        // Width 9 and text width 2 leave 7 columns: align 12 puts "ab" on the last of the 3 lines
        // with 7 spaces, align 8 puts it on the middle line with 3 spaces (7/2 rounded down), and
        // align 4 puts it top-left. Lines are not padded out to the width.
        assertEquals("\n\n       ab\n", layout(b));
        b.getBlock(0).setDataAlign(8);
        assertEquals("\n   ab\n\n", layout(b));
        b.getBlock(0).setDataAlign(4);
        assertEquals("ab\n\n\n", layout(b));
    }

    @Test
    public void blocksGoBesideAndBelowAndASecondBelowReplacesTheFirst() {
        Board b = new Board(10);
        b.setInitialBlock(new Block(b, 10, 1, "TITLE").allowGrid(false).setBlockAlign(2).setDataAlign(5));
        Block left = new Block(b, 4, 2, "L1\nL2").allowGrid(false);
        b.getBlock(0).setBelowBlock(left);
        left.setRightBlock(new Block(b, 6, 1, "R").allowGrid(false).setDataAlign(6));
        left.setBelowBlock(new Block(b, 10, 1, "first").allowGrid(false));
        left.setBelowBlock(new Block(b, 10, 1, "second").allowGrid(false));
        // The title centres as (10 - 5) / 2 = 2 spaces. "L1" is padded to its 4-column block, then
        // the 6-wide right block right-aligns "R" after 5 more spaces, giving 7 spaces in all. The
        // second below block takes the first one's place.
        assertEquals("  TITLE\nL1       R\nL2\nsecond\n", layout(b));
    }

    @Test
    public void longLinesWrapInsideTheBlockAndExtraLinesAreCut() {
        Board b = new Board(12);
        b.setInitialBlock(new Block(b, 12, 2, "one two three four five six").allowGrid(false));
        // "one two three" would need 13 columns out of 12, so the line breaks after "two". "three
        // four five" would need 15, so it breaks after "four". The block has only 2 rows, so "five
        // six" is dropped.
        assertEquals("one two\nthree four\n", layout(b));
    }
}
