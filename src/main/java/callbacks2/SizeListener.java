/*
 * Callback interface with one method that receives a width and a height as ints.
 */
package callbacks2;

public interface SizeListener {

    public void onSizeChanged(int oldWidth, int oldHeight);
}
