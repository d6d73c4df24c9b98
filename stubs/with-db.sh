#!/bin/sh
# Part of the platform's stand-in: makes sure a local PostgreSQL answers on 127.0.0.1:5432 (trust auth) and
# that the project's database exists, then runs the command it is given.
set -e
DB=${SHR_DB_NAME:-shr}
if ! pg_isready -q -h 127.0.0.1 -p 5432; then
	if ! command -v pg_ctlcluster >/dev/null; then
		apt-get update -q && apt-get install -y -q postgresql
	fi
	VER=$(ls /etc/postgresql | sort -n | tail -1)
	if [ -z "$VER" ]; then
		VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
		pg_createcluster "$VER" main
	fi
	HBA=/etc/postgresql/$VER/main/pg_hba.conf
	sed -i -E 's/(peer|md5|scram-sha-256)$/trust/' "$HBA"
	pg_ctlcluster --skip-systemctl-redirect "$VER" main start
	for i in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
fi
if [ "$(psql -h 127.0.0.1 -U postgres -tAc "select 1 from pg_database where datname = '$DB'")" != 1 ]; then
	psql -h 127.0.0.1 -U postgres -qc "create database $DB"
fi
exec "$@"
