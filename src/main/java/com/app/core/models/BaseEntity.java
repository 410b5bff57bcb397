package com.app.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * BaseEntity: Base class for entities
 */
public abstract class BaseEntity<T> implements Serializable {

    @SerializedName("id")
    private T id;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Equal ids make two entities equal, even across subclasses or with different timestamps. An
     * entity without an id equals only itself.
     */
    @Override
    public boolean equals(Object otherObject) {
        boolean result = false;
        if (otherObject != null) {
            if (otherObject == this) {
                result = true;
            } else if (otherObject instanceof BaseEntity) {
                BaseEntity other = (BaseEntity) otherObject;

                result = this.getId() != null && this.getId().equals(other.getId());
            }
        }
        return result;
    }

    /**
     * Hash code derived from the entity's ID.
     */
    @Override
    public int hashCode() {
        // Matches equals, since equal ids give equal hashes. For example, Integer id 5 gives 5 +
        // 91 = 96.
        return Objects.hashCode(id) + 91;
    }
}
