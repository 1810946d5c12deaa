/*
 * Reads values out of search hits through the JDBC ResultSet getObject calls and turns the
 * configured geometry field into a geometry Point. Both overloads read the same map from the
 * inherited getSource() and branch the same way: the geometry column is parsed from an array, an
 * object or a string, and any other column is returned as stored.
 */
package com.esri.sds.elasticsearch.jdbc;

import com.esri.core.geometry.Point;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.elasticsearch.search.SearchHit;

public class ElasticsearchGeopointQueryResultSet extends ElasticsearchQueryResultSet implements ResultSet {

    /**
     * Hands the hits, the column names and the geometry field name to the superclass, which
     * supplies the fields read below.
     */
    public ElasticsearchGeopointQueryResultSet(SearchHit[] hits, String[] fields, String geometryFieldName) {
        super(hits, fields, geometryFieldName);
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        Object value = null;
        // JDBC columns are 1-based, so index 1 reads fields[0]; an index of 0 or past the end
        // throws ArrayIndexOutOfBoundsException, not SQLException.
        String fieldName = fields[columnIndex-1];
        Map<String,Object> source = getSource();
        if (fieldName.equals(geometryFieldName)) {
            Object obj = source.get(fieldName);
            if (obj != null) {
                if (obj instanceof ArrayList) {
                    // Array form is x then y, so [-74.0, 40.7] gives Point(-74.0, 40.7); any size
                    // other than 2 is read as x, y, z.
                    ArrayList<Number> point = (ArrayList<Number>) obj;
                    if (point.size() == 2) {
                        value = new Point(point.get(0).doubleValue(), point.get(1).doubleValue());
                    } else {
                        value = new Point(point.get(0).doubleValue(), point.get(1).doubleValue(), point.get(2).doubleValue());
                    }
                } else if (obj instanceof Map) {
                    // object form holds the latitude and the longitude under their own keys
                    Map<String,Number> point = (Map<String,Number>) obj;
                    // Longitude becomes x and latitude y, so {lat: 40.7, lon: -74.0} gives
                    // Point(-74.0, 40.7).
                    value = new Point(point.get("lon").doubleValue(), point.get("lat").doubleValue());
                } else {
                    // string form holds the latitude first, then the longitude
                    String[] coords = ((String)obj).split(",");
                    // "40.7, -74.0" splits and trims to y = 40.7 and x = -74.0; a string without a
                    // comma leaves the value null.
                    if (coords != null && coords.length > 1) {
                        double y = Double.parseDouble(coords[0].trim());
                        double x = Double.parseDouble(coords[1].trim());
                        value = new Point(x, y);
                    }
                }
            }
        } else {
            // Non-geometry columns are returned unconverted, and a missing key yields null.
            value = source.get(fieldName);
        }
        return value;
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        Object value = null;
        Map<String,Object> source = getSource();
        // The label is matched to the geometry name directly and case-sensitively, without a
        // lookup in fields, so any key in the source can be read.
        if (columnLabel.equals(geometryFieldName)) {
            Object obj = source.get(columnLabel);
            if (obj != null) {
                if (obj instanceof ArrayList) {
                    ArrayList<Number> point = (ArrayList<Number>) obj;
                    if (point.size() == 2) {
                        value = new Point(point.get(0).doubleValue(), point.get(1).doubleValue());
                    } else {
                        value = new Point(point.get(0).doubleValue(), point.get(1).doubleValue(), point.get(2).doubleValue());
                    }
                } else if (obj instanceof Map) {
                    // object form holds the latitude and the longitude under their own keys
                    Map<String,Number> point = (Map<String,Number>) obj;
                    value = new Point(point.get("lon").doubleValue(), point.get("lat").doubleValue());
                } else {
                    // string form holds the latitude first, then the longitude
                    String[] coords = ((String)obj).split(",");
                    if (coords != null && coords.length > 1) {
                        double y = Double.parseDouble(coords[0].trim());
                        double x = Double.parseDouble(coords[1].trim());
                        value = new Point(x, y);
                    }
                }
            }
        } else {
            // Same pass-through as the index overload, keyed by the label itself.
            value = source.get(columnLabel);
        }
        return value;
    }

}
