package support;

import java.util.ArrayList;

/** A list of rows that ViewUtils2.getListField hands out. */
public class ListHolder {
    public ArrayList items = new ArrayList();
}
