#!/usr/bin/env bash
# Installs MariaDB when absent, starts it, and creates the database, the user and the table that
# src/main/resources/application.conf names. It can run again.
set -eu
cd "$(dirname "$0")/src/main/resources"
if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
conf() { sed -n "s/^$1 *= *\"\?\([^\"]*\)\"\?$/\1/p" application.conf; }
mariadb -e "create database if not exists $(conf database);
	create user if not exists '$(conf username)'@'localhost' identified by '$(conf password)';
	grant all on $(conf database).* to '$(conf username)'@'localhost';"
mariadb "$(conf database)" < schema.sql
