package com.esri.example;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.logging.impl.LogMessage;
import com.esri.arcgis.discovery.logging.query.LogQueryFilter;
import com.esri.arcgis.discovery.logging.query.LogQueryType;
import com.esri.arcgis.discovery.statistics.ServiceStatistics;
import com.esri.arcgis.discovery.statistics.StatisticsAccumulator;
import com.esri.sds.elasticsearch.parser.TranslatorElasticsearch;
import com.esri.sds.postgres.PostgresDialectImpl;
import com.esri.standardsql.StandardSqlException;
import com.esri.standardsql.StandardSqlParsedText;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Example of the library and its plug-ins, doing the host's part: the per-service statistics of the
 * ArcGIS Server log lines of a file that pass a log query filter, and the Elasticsearch query and
 * PostgreSQL where clause that a where clause becomes.
 *
 * Arguments: the log file, the log query filter (JSON), the where clause.
 */
public final class LogStatisticsAndWhereClauses {

    /**
     * Exits with status 2 on a wrong argument count and 1 when the filter or the where clause is
     * rejected. The whole log file is read into memory.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: LOG_FILE FILTER_JSON WHERE_CLAUSE");
            System.exit(2);
        }
        LogQueryFilter filter;
        StandardSqlParsedText where;
        try {
            filter = new LogQueryFilter(args[1], LogQueryType.SERVER);
        } catch (RuntimeException e) {
            System.err.println("Wrong log query filter: " + e.getMessage());
            System.exit(1);
            // System.exit does not end the method for the compiler, so this return is needed for
            // filter to be definitely assigned below.
            return;
        }
        try {
            where = new StandardSqlParsedText(args[2]);
        } catch (StandardSqlException e) {
            System.err.println("Where clause does not parse: " + e.getMessage());
            System.exit(1);
            return;
        }

        StatisticsAccumulator accumulator = new StatisticsAccumulator();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            LogMessage message = LogMessage.fromString(line);
            // fromString gives null for a line that is not a log message, so such lines are
            // skipped.
            if (message != null && filter.doesMessagePass(message)) {
                accumulator.addEvent(message);
            }
        }
        JSONArray statistics = new JSONArray();
        for (ServiceStatistics serviceStatistics : accumulator.getStatistics()) {
            statistics.put(ServiceStatistics.toJSONObject(serviceStatistics));
        }
        System.out.println(statistics.toString(2));
        // The same parsed clause is translated twice, once per target.
        System.out.println("Elasticsearch query: " + new TranslatorElasticsearch.Builder().build().translate(where));
        System.out.println("PostgreSQL where clause: "
                + new PostgresDialectImpl().getStandardSqlTranslatorBuilder().build().translate(where));
    }

    private LogStatisticsAndWhereClauses() {}
}
