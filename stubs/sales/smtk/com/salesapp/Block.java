// Stand-in for the text-layout library's Block (served by no registry): a fixed-size piece of
// text on a Board, placed beside or below another block.
package sales.smtk.com.salesapp;

import java.util.ArrayList;
import java.util.List;

public class Block {

    private static final int BLOCK_LEFT = 1, BLOCK_CENTRE = 2, BLOCK_RIGHT = 3;
    // Data alignments 4 to 12: top, middle, bottom rows, each left, centre, right
    private static final int DATA_TOP_LEFT = 4;

    private final Board board;
    private final int width;
    private final int height;
    private final String data;
    private int blockAlign = BLOCK_LEFT;
    private int dataAlign = DATA_TOP_LEFT;
    private Block parent;
    private boolean beside;
    private Block rightBlock;
    private Block belowBlock;
    private int x;
    private int y;

    public Block(Board board, int width, int height, String data) {
        this.board = board;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    // Borders are not drawn by this stand-in; the receipts turn them off
    public Block allowGrid(boolean allow) {
        return this;
    }

    public Block setBlockAlign(int align) {
        this.blockAlign = align;
        return this;
    }

    public Block setDataAlign(int align) {
        this.dataAlign = align;
        return this;
    }

    // Beside this block, at the same top
    public Block setRightBlock(Block block) {
        rightBlock = attach(rightBlock, block, true);
        return this;
    }

    // Under this block; a second call replaces the first
    public Block setBelowBlock(Block block) {
        belowBlock = attach(belowBlock, block, false);
        return this;
    }

    private Block attach(Block old, Block block, boolean right) {
        if (old != null) {
            board.leave(old);
        }
        block.place(this, right);
        board.join(block);
        return block;
    }

    void place(Block parent, boolean beside) {
        this.parent = parent;
        this.beside = beside;
    }

    void locate() {
        if (parent == null) {
            x = offset(board.getWidth());
            y = 0;
        } else if (beside) {
            x = parent.x + parent.width;
            y = parent.y;
        } else {
            x = parent.x + offset(parent.width);
            y = parent.y + parent.height;
        }
    }

    private int offset(int room) {
        int free = Math.max(0, room - width);
        return blockAlign == BLOCK_CENTRE ? free / 2 : blockAlign == BLOCK_RIGHT ? free : 0;
    }

    int getY() {
        return y;
    }

    int getHeight() {
        return height;
    }

    void draw(char[][] rows) {
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                put(rows, y + r, x + c, ' ');
            }
        }
        List<String> lines = wrap(width);
        int shown = Math.min(lines.size(), height);
        int vertical = (dataAlign - DATA_TOP_LEFT) / 3;
        int horizontal = (dataAlign - DATA_TOP_LEFT) % 3;
        int top = vertical == 1 ? (height - shown) / 2 : vertical == 2 ? height - shown : 0;
        for (int i = 0; i < shown; i++) {
            String line = horizontal == 0 ? lines.get(i) : lines.get(i).trim();
            int free = width - line.length();
            int left = horizontal == 1 ? free / 2 : horizontal == 2 ? free : 0;
            for (int c = 0; c < line.length(); c++) {
                put(rows, y + top + i, x + left + c, line.charAt(c));
            }
        }
    }

    private static void put(char[][] rows, int row, int col, char ch) {
        if (row >= 0 && row < rows.length && col >= 0 && col < rows[row].length) {
            rows[row][col] = ch;
        }
    }

    // The data's lines, long ones broken at a space (or cut) to fit the width
    private List<String> wrap(int room) {
        List<String> lines = new ArrayList<>();
        for (String line : data.split("\n")) {
            String rest = line.replaceAll("\\s+$", "");
            while (rest.length() > room && room > 0) {
                int cut = rest.lastIndexOf(' ', room);
                cut = cut > 0 ? cut : room;
                lines.add(rest.substring(0, cut));
                rest = rest.substring(cut).replaceAll("^ ", "");
            }
            lines.add(rest);
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }
}
