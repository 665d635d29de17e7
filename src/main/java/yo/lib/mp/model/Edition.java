package yo.lib.mp.model;

/**
 * The edition the build is made as. FREE keeps the licence check (limited forecast days, ads);
 * UNLIMITED is the full edition.
 */
public enum Edition {
    FREE,
    UNLIMITED
}
