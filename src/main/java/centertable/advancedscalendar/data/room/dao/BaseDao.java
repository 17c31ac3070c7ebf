/*
 * Generic insert, delete and update contract for varargs entities, extended by the DAO interfaces.
 */
package centertable.advancedscalendar.data.room.dao;

public interface BaseDao<Entity> {

    long[] insert(Entity... entities);

    void delete(Entity... entities);

    void update(Entity... entities);
}
