/*
 * Reads the stored AddShiftInfo row through LitePal, always looking it up by id 1.
 */
package com.teldavio.db;

import org.litepal.crud.DataSupport;

public class DbManager {

    public static AddShiftInfo getAddShiftInfo(){
        // Returns null when no AddShiftInfo row has id 1, so callers must check the result before
        // using it.
        AddShiftInfo addShiftInfo = DataSupport.find(AddShiftInfo.class, 1);
        return addShiftInfo;
    }
}
