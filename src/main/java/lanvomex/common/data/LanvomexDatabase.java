package lanvomex.common.data;

import app.lanvomex.LanvomexDao;

import g1.h_2;

public abstract class LanvomexDatabase extends h_2
{
    /**
     * The implementation creates one DAO instance lazily and reuses it.
     */
    public abstract LanvomexDao getLanvomexDao();
}
