package game.sprite;

/**
 * Plain holder of public fields; the constructor only copies its arguments.
 */
public class GridCell {

    public int row;
    public int column;
    public int type;
    public int count;
    public int value;

    public GridCell(int row, int column, int type, int count, int value) {
        this.row = row;
        this.column = column;
        this.type = type;
        this.count = count;
        this.value = value;
    }

}
