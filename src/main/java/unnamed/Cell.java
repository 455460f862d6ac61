/*
 * Holds one card cell's row, column, card kind, card list and mark count; both constructors store
 * the given values directly, and the first one leaves marks at zero.
 */
package unnamed;

import java.util.Vector;

/**
 *一个牌格的数据：行、列、标记、牌型和牌列表
 */
public final class Cell {

    public int row;
    public int column;
    public int marks = 0;
    public Card kind;
    public Vector cards;

    public Cell(int inputRow, Card inputType, int inputCol, Vector inputCardVector) {
        row = inputRow;
        kind = inputType;
        column = inputCol;
        cards = inputCardVector;
        marks = 0;
    }

    public Cell(int inputRow, Card inputType, int inputCol, Vector inputCardVector, int mark) {
        row = inputRow;
        kind = inputType;
        column = inputCol;
        cards = inputCardVector;
        marks = mark;
    }
}
