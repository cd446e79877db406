/*
 * Plain holder for a cell type with a source and a destination coordinate pair; it has no
 * behaviour of its own.
 */
package game.sprite;

public class GridCell {

    public int type;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public GridCell(int type, int fromX, int fromY, int toX, int toY) {
        this.type = type;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

}
