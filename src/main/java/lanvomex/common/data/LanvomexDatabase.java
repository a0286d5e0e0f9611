/*
 * Room database base class whose one abstract method supplies the LanvomexDao.
 */
package lanvomex.common.data;

import app.lanvomex.LanvomexDao;

import androidx.room.RoomDatabase;

public abstract class LanvomexDatabase extends RoomDatabase
{
    public abstract LanvomexDao getLanvomexDao();
}
