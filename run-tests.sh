#!/usr/bin/env bash
# Builds the project and runs every test. Before that it starts, on this machine's loopback, the
# servers that the tests need when they are not running already, installing them when missing:
# Azurite (Azure blob storage emulator), Elasticsearch and PostgreSQL. The settings below point the
# tests at those servers.
set -euo pipefail
cd "$(dirname "$0")"
servers=${TEST_SERVERS_DIR:-/tmp/discovery-sds-servers}
mkdir -p "$servers"

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

wait_for() { # port seconds
  for _ in $(seq "$2"); do listening "$1" && return 0; sleep 1; done
  echo "no server on 127.0.0.1:$1" >&2; return 1
}

# Azurite
export AZURITE_BLOB_PORT=${AZURITE_BLOB_PORT:-10000}
export AZURE_STORAGE_CONNECTION_STRING=${AZURE_STORAGE_CONNECTION_STRING:-"DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;AccountKey=Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==;BlobEndpoint=http://127.0.0.1:$AZURITE_BLOB_PORT/devstoreaccount1;"}
if ! listening "$AZURITE_BLOB_PORT"; then
  command -v azurite-blob >/dev/null || npm install -g azurite
  mkdir -p "$servers/azurite"
  nohup azurite-blob --blobHost 127.0.0.1 --blobPort "$AZURITE_BLOB_PORT" --location "$servers/azurite" \
    --disableTelemetry --silent > "$servers/azurite.log" 2>&1 &
  wait_for "$AZURITE_BLOB_PORT" 30
fi

# Elasticsearch (Maven's integ-test-zip distribution, run as an unprivileged user: it refuses root)
ES_VERSION=7.17.28
export ELASTICSEARCH_PORT=${ELASTICSEARCH_PORT:-9200}
export ELASTICSEARCH_URL=${ELASTICSEARCH_URL:-"http://127.0.0.1:$ELASTICSEARCH_PORT"}
if ! listening "$ELASTICSEARCH_PORT"; then
  es_home="$servers/elasticsearch-$ES_VERSION"
  if [ ! -d "$es_home" ]; then
    mvn -B -q dependency:copy -Dartifact="org.elasticsearch.distribution.integ-test-zip:elasticsearch:$ES_VERSION:zip" \
      -DoutputDirectory="$servers"
    (cd "$servers" && unzip -q "elasticsearch-$ES_VERSION.zip")
  fi
  id elastic >/dev/null 2>&1 || useradd --system --no-create-home elastic
  chown -R elastic "$es_home"
  java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  su elastic -s /bin/bash -c "JAVA_HOME='$java_home' ES_JAVA_OPTS='-Xms512m -Xmx512m' '$es_home/bin/elasticsearch' -d \
    -p '$es_home/pid' -E discovery.type=single-node -E network.host=127.0.0.1 -E http.port=$ELASTICSEARCH_PORT \
    -E transport.port=${ELASTICSEARCH_TRANSPORT_PORT:-9300} -E xpack.security.enabled=false" > "$servers/elasticsearch.log" 2>&1
  wait_for "$ELASTICSEARCH_PORT" 120
  curl -sf "$ELASTICSEARCH_URL/_cluster/health?wait_for_status=yellow&timeout=60s" > /dev/null
fi

# PostgreSQL 15 (Debian's package), with a login role and database for the tests
export PGHOST=${PGHOST:-127.0.0.1} PGPORT=${PGPORT:-5432} PGUSER=${PGUSER:-sds} PGPASSWORD=${PGPASSWORD:-sds}
export PGDATABASE=${PGDATABASE:-sds}
if ! listening "$PGPORT"; then
  if ! command -v pg_ctlcluster >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  fi
  pg_ctlcluster 15 main start -- -o "-p $PGPORT"
  wait_for "$PGPORT" 30
  as_postgres() { su - postgres -c "psql -p $PGPORT -v ON_ERROR_STOP=1 -tAc \"$1\""; }
  [ -n "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = '$PGUSER'")" ] ||
    as_postgres "CREATE ROLE $PGUSER LOGIN SUPERUSER PASSWORD '$PGPASSWORD'"
  [ -n "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = '$PGDATABASE'")" ] ||
    as_postgres "CREATE DATABASE $PGDATABASE OWNER $PGUSER"
fi

mvn -B test
