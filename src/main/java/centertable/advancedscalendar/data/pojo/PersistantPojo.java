/*
 * Contract for objects that convert to and from a storage entity and expose a numeric primary id.
 */
package centertable.advancedscalendar.data.pojo;

public interface PersistantPojo<Entity> {

// -------------------------- OTHER METHODS --------------------------

    Entity generateEntity();
    long getPrimaryId();
    void loadEntity(final Entity entity);

}
