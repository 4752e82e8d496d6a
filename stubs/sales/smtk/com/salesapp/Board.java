// Stand-in for the text-layout library's Board (served by no registry): lays out fixed-size text
// blocks on a grid of characters, for the receipt printer.
package sales.smtk.com.salesapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Board {

    private final int width;
    // Numbered in the order the blocks join the board
    private final List<Block> blocks = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    public Board(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public Board setInitialBlock(Block block) {
        blocks.clear();
        block.place(null, false);
        join(block);
        return this;
    }

    public Block getBlock(int index) {
        return blocks.get(index);
    }

    void join(Block block) {
        blocks.add(block);
    }

    void leave(Block block) {
        blocks.remove(block);
    }

    // Places every block again from the initial one
    public Board invalidate() {
        for (Block block : blocks) {
            block.locate();
        }
        return this;
    }

    // Draws the blocks in their order; a later block covers an earlier one
    public Board build() {
        int height = 0;
        for (Block block : blocks) {
            height = Math.max(height, block.getY() + block.getHeight());
        }
        char[][] grid = new char[height][width];
        for (char[] row : grid) {
            Arrays.fill(row, ' ');
        }
        for (Block block : blocks) {
            block.draw(grid);
        }
        rows.clear();
        for (char[] row : grid) {
            rows.add(new String(row).replaceAll("\\s+$", ""));
        }
        return this;
    }

    public String getPreview() {
        return String.join("\n", rows) + "\n";
    }
}
