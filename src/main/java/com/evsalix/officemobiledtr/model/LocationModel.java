/*
 * Describes a named place by id, string coordinates and a radius string.
 */
package com.evsalix.officemobiledtr.model;

public class LocationModel {
        public int id;
        public String name;
        public String latitude;
        public String longitude;
        public String radius;
}
